// Stand-in of Minecraft: a post chain read from assets/<namespace>/post_effect/<path>.json, whose
// passes check and record the outside targets they read and write; and the manager that loads it.
package net.minecraft.client.renderer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.framegraph.FrameGraphBuilder;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.resource.ResourceHandle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public class PostChain {
	public static final Identifier MAIN_TARGET_ID = Identifier.fromNamespaceAndPath("minecraft", "main");
	private final JsonObject json;
	public final Map<Identifier, RenderTarget> lastTargets = new HashMap<>();
	public int runs;

	private PostChain(JsonObject json) {
		this.json = json;
	}

	public interface TargetBundle {
		void replace(Identifier id, ResourceHandle<RenderTarget> handle);

		ResourceHandle<RenderTarget> get(Identifier id);
	}

	public void addToFrame(FrameGraphBuilder graph, int width, int height, TargetBundle targets) {
		// The pass only counts runs and records the targets named in the JSON, where the game's
		// chain runs its shader passes.
		graph.addPass(() -> {
			runs++;
			for (JsonElement pass : json.getAsJsonArray("passes")) {
				for (JsonElement input : pass.getAsJsonObject().getAsJsonArray("inputs")) {
					use(targets, input.getAsJsonObject().get("target").getAsString());
				}
				use(targets, pass.getAsJsonObject().get("output").getAsString());
			}
		});
	}

	private void use(TargetBundle targets, String name) {
		if (json.has("targets") && json.getAsJsonObject("targets").has(name)) return;
		Identifier id = Identifier.tryParse(name);
		ResourceHandle<RenderTarget> handle = id == null ? null : targets.get(id);
		if (handle == null) throw new IllegalStateException("Missing target " + name);
		lastTargets.put(id, handle.get());
	}

	/** Loads each chain once, until resources reload. */
	public static final class ShaderManager {
		public final Map<Identifier, PostChain> loaded = new HashMap<>();

		/** Null when the chain's file is not among the resources. */
		public PostChain getPostChain(Identifier id, Set<Identifier> externalTargets) {
			// externalTargets is ignored, where the game rejects a chain that names outside
			// targets missing from that set.
			return loaded.computeIfAbsent(id, ShaderManager::load);
		}

		private static PostChain load(Identifier id) {
			String path = "assets/" + id.getNamespace() + "/post_effect/" + id.getPath() + ".json";
			try (InputStream input = Thread.currentThread().getContextClassLoader().getResourceAsStream(path)) {
				return input == null ? null : new PostChain(JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject());
			} catch (IOException error) {
				throw new IllegalStateException(error);
			}
		}
	}
}
