// Stand-in of Minecraft: the client. Besides what the mod calls, it lets the launcher join a level,
// scroll the wheel, reload resources, disconnect and run a frame in the game's order.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.CalculatePlayerTurnEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeLayeredDraw;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.SimpleChannel;

import com.mojang.blaze3d.vertex.PoseStack;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public ServerPlayer player;
	public Level level;
	public final Gui gui = new Gui();
	public final GameRenderer gameRenderer = new GameRenderer();
	public final Font font = new Font();
	public final ForgeLayeredDraw layers = new ForgeLayeredDraw().addStack(ForgeLayeredDraw.POST_SLEEP_STACK,
		new ForgeLayeredDraw().add(ForgeLayeredDraw.SUBTITLE_OVERLAY, (ctx, ticks) -> {}));
	public final List<KeyMapping> keyMappings = new ArrayList<>();
	public final List<ResourceManagerReloadListener> reloadListeners = new ArrayList<>();
	public boolean windowActive = true;
	public boolean smoothCameraOption;
	public boolean cinematicCamera;
	public double fovOption = 70;
	public double fov;
	public int guiWidth = 427;
	public int guiHeight = 240;
	public int selectedSlot;
	private MinecraftServer server;
	private ClientPacketListener connection;
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
	private final PostChain.ShaderManager shaderManager = new PostChain.ShaderManager();

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public boolean isWindowActive() {
		return windowActive;
	}

	public Entity getCameraEntity() {
		// Always the player here; Minecraft's camera entity can be another entity, as when
		// spectating one.
		return player;
	}

	public MinecraftServer getSingleplayerServer() {
		return server;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		return entityRenderDispatcher;
	}

	public PostChain.ShaderManager getShaderManager() {
		return shaderManager;
	}

	/** Joins the level's integrated server, which has this side's channels, or with none a server without them. */
	public void join(Level level, ServerPlayer player) {
		this.level = level;
		this.player = player;
		level.entities.add(player);
		server = level.getServer();
		connection = new ClientPacketListener(server == null ? Set.of() : SimpleChannel.NAMES);
	}

	public void disconnect() {
		ClientPlayerNetworkEvent.LoggingOut.BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		if (server != null) {
			player.disconnected = true;
			PlayerEvent.PlayerLoggedOutEvent.BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		}
		level = null;
		player = null;
		server = null;
		connection = null;
	}

	public void reloadResources() {
		shaderManager.loaded.clear();
		// Listeners get an empty resource manager here, while the game passes the manager holding
		// its loaded packs.
		reloadListeners.forEach(listener -> listener.onResourceManagerReload(new Resource.Manager(List.of())));
	}

	/** One wheel step: the hotbar moves unless a listener consumed it, which returns true. */
	public boolean scroll(double deltaY) {
		if (InputEvent.MouseScrollingEvent.BUS.post(new InputEvent.MouseScrollingEvent(deltaY))) return true;
		selectedSlot = Math.floorMod(selectedSlot - (int) Math.signum(deltaY), 9);
		return false;
	}

	/** A frame: a server tick, the field of view, the camera turn, the level stage, then the HUD layers, whose drawing it returns. */
	public GuiGraphicsExtractor runFrame(float partialTick) {
		// One server tick per frame here, whereas the game's server ticks twenty times a second on
		// its own clock.
		if (server != null) server.tickCount++;
		fov = ViewportEvent.ComputeFov.BUS.post(new ViewportEvent.ComputeFov(fovOption)).getFOV();
		cinematicCamera = CalculatePlayerTurnEvent.BUS.post(new CalculatePlayerTurnEvent(smoothCameraOption)).getCinematicCameraEnabled();
		RenderLevelStageEvent.AfterLevel.BUS.post(new RenderLevelStageEvent.AfterLevel(partialTick));
		GuiGraphicsExtractor gui = new GuiGraphicsExtractor(guiWidth, guiHeight, new ArrayList<>());
		layers.render(gui, new ForgeLayeredDraw.Ticks(partialTick));
		return gui;
	}

	public static final class Gui {
		public Object screen;
		public final Hud hud = new Hud();

		public Object screen() {
			return screen;
		}
	}

	public static final class Hud {
		public boolean hidden;

		public boolean isHidden() {
			return hidden;
		}
	}

	/** Every character is 6 px wide. */
	public static final class Font {
		/**
		 * Unlike the game's font, whose glyphs differ in width, every character counts the same
		 * here.
		 */
		public int width(String text) {
			return text.length() * 6;
		}

		public String plainSubstrByWidth(String text, int width) {
			return text.substring(0, Math.min(text.length(), width / 6));
		}
	}

	/** The dispatcher, and the renderer of every entity. */
	public static final class EntityRenderDispatcher {
		public EntityRenderDispatcher getRenderer(Entity entity) {
			// Returns itself for every entity; Minecraft looks up a renderer for each entity type.
			return this;
		}

		public EntityRenderState createRenderState(Entity entity, float partialTick) {
			EntityRenderState state = new EntityRenderState();
			state.x = entity.position.x();
			state.y = entity.position.y();
			state.z = entity.position.z();
			state.shadowRadius = 0.5f;
			state.shadowPieces.add(entity);
			state.nameTag = entity.getDisplayName();
			return state;
		}

		public void submit(EntityRenderState state, CameraRenderState camera, double x, double y, double z, PoseStack pose, SubmitNodeStorage submits) {
			submits.entities.add(state);
		}
	}
}
