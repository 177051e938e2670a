// Stand-in of DataFixerUpper: JSON as the target of a codec, with the codec and result types.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public final class JsonOps {
	public static final JsonOps INSTANCE = new JsonOps();

	public interface Codec<A> {
		Result encodeStart(JsonOps ops, A value);
	}

	public record Result(JsonElement value) {
		public JsonElement getOrThrow() {
			return value;
		}
	}
}
