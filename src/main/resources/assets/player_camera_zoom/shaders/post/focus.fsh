#version 150

uniform sampler2D InSampler;
uniform sampler2D MaskSampler;

in vec2 texCoord;

out vec4 fragColor;

// The scene outside the focused entity's mask is dimmed; the entity keeps its colour.
void main() {
    vec4 scene = texture(InSampler, texCoord);
    float mask = texture(MaskSampler, texCoord).a;
    fragColor = vec4(mix(scene.rgb * 0.45, scene.rgb, mask), 1.0);
}
