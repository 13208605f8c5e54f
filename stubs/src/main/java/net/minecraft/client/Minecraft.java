// Stand-in for Minecraft 1.20.1: written from the mod's calls, not the real code.
package net.minecraft.client;

import java.io.File;

import org.jetbrains.annotations.Nullable;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import standin.host.Packets;

/**
 * The one client: player, level, screen, aimed hit, options, and the client services (font, sounds, particles, renderers).
 * The host drives it with {@link #m_91398_()} (one client tick) and {@link #renderFrame(float)} (one frame).
 */
public class Minecraft {
    @Nullable
    private static Minecraft instance;

    /** player */
    @Nullable
    public LocalPlayer f_91074_;
    /** level */
    @Nullable
    public ClientLevel f_91073_;
    /** screen */
    @Nullable
    public Screen f_91080_;
    /** hitResult */
    @Nullable
    public HitResult f_91077_;
    /** gameMode */
    public final MultiPlayerGameMode f_91072_;
    /** options */
    public final Options f_91066_;
    /** font */
    public final Font f_91062_;
    /** particleEngine */
    public final ParticleEngine f_91061_;
    /** gameDirectory */
    public final File f_91069_;

    private final SoundManager soundManager = new SoundManager();
    private final Window window = new Window();
    private final ModelManager modelManager = new ModelManager();
    private final EntityModelSet entityModels = new EntityModelSet();
    private final BlockRenderDispatcher blockRenderer;
    private final ItemRenderer itemRenderer;
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher;
    private final BlockColors blockColors = new BlockColors();
    private final LevelRenderer levelRenderer;
    private final Camera camera = new Camera();
    @Nullable
    private ResourceManager resourceManager;
    private float partialTick;
    private int rightClickDelay;
    private boolean shiftDown;
    private boolean outlineShown;
    private int renderedBlockEntities;
    private int renderedEntities;
    private int mouseX = -1;
    private int mouseY = -1;

    public Minecraft(File gameDirectory) {
        instance = this;
        this.f_91069_ = gameDirectory;
        this.f_91066_ = new Options();
        this.f_91062_ = new Font();
        this.f_91061_ = new ParticleEngine();
        this.f_91072_ = new MultiPlayerGameMode(this);
        this.blockRenderer = new BlockRenderDispatcher(modelManager);
        this.itemRenderer = new ItemRenderer(modelManager);
        this.entityRenderDispatcher = new EntityRenderDispatcher(f_91062_, entityModels, () -> itemRenderer, () -> blockRenderer);
        this.blockEntityRenderDispatcher = new BlockEntityRenderDispatcher(f_91062_, entityModels, () -> blockRenderer,
                () -> itemRenderer, () -> entityRenderDispatcher);
        this.levelRenderer = new LevelRenderer(this);
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    // ---- services ----

    /** getSoundManager */
    public SoundManager m_91106_() { return soundManager; }

    /** getWindow */
    public Window m_91268_() { return window; }

    /** getBlockRenderer */
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }

    /** getItemRenderer */
    public ItemRenderer m_91291_() { return itemRenderer; }

    /** getModelManager */
    public ModelManager m_91304_() { return modelManager; }

    /** getEntityModels */
    public EntityModelSet m_167973_() { return entityModels; }

    /** getBlockEntityRenderDispatcher */
    public BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }

    /** getResourceManager */
    public ResourceManager m_91098_() { return resourceManager; }

    /** Host: the level renderer handed to render events. */
    public LevelRenderer levelRenderer() { return levelRenderer; }

    /** Host: whether the last frame drew the aimed block's outline (RenderHighlightEvent.Block not canceled). */
    public boolean outlineShown() { return outlineShown; }

    /** Host: how many block entities the last frame ran a renderer for. */
    public int renderedBlockEntities() { return renderedBlockEntities; }

    /** Host: how many entities the last frame ran a renderer for. */
    public int renderedEntities() { return renderedEntities; }

    /** Host: the camera (follows the player). */
    public Camera camera() { return camera; }

    /** Forge: getPartialTick */
    public float getPartialTick() { return partialTick; }

    /** isPaused: a pause screen is open (single player). */
    public boolean m_91104_() { return f_91080_ != null && f_91080_.m_7043_(); }

    /** Host: whether shift is held (Screen.hasShiftDown, shift-clicks). */
    public boolean isShiftDown() { return shiftDown; }

    /** Host: hold or release shift. */
    public void setShiftDown(boolean down) { this.shiftDown = down; }

    /** Host: where the mouse is over the screen (GUI pixels); -1, -1 (nowhere) unless set. */
    public void setMouse(int x, int y) {
        this.mouseX = x;
        this.mouseY = y;
    }

    /** Host: the cursor's x and y (GUI pixels). */
    public int mouseX() { return mouseX; }

    public int mouseY() { return mouseY; }

    /** Host: the client's level and player (on joining the world). */
    public void setLevel(@Nullable ClientLevel level, @Nullable LocalPlayer player) {
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.f_91061_.m_107342_(level);
        this.camera.m_90575_(player);
    }

    // ---- screens ----

    /** setScreen: the old screen is removed, keys are released, the new one is initialised at the window's size. */
    public void m_91152_(@Nullable Screen screen) {
        Screen old = this.f_91080_;
        if (old != null && screen != old) old.m_7861_();
        this.f_91080_ = screen;
        if (screen != null) {
            KeyMapping.m_90867_();
            screen.m_6305_(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** Host: a mouse click on the open screen (ScreenEvent.MouseButtonPressed.Pre may cancel it); true when handled. */
    public boolean clickScreen(double mouseX, double mouseY, int button) {
        Screen screen = this.f_91080_;
        if (screen == null) return false;
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY, button))) return true;
        boolean handled = screen.m_6375_(mouseX, mouseY, button);
        if (this.f_91080_ == screen) screen.m_6348_(mouseX, mouseY, button);
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Post(screen, mouseX, mouseY, button, handled));
        return handled;
    }

    /** Host: a key press: to the open screen, else a click of the key mappings bound to it, handled at once (inventory, use). */
    public boolean pressKey(int keyCode, int scanCode, int modifiers) {
        Screen screen = this.f_91080_;
        if (screen != null) {
            return screen.m_7933_(keyCode, scanCode, modifiers);
        }
        com.mojang.blaze3d.platform.InputConstants.Key key = com.mojang.blaze3d.platform.InputConstants.m_84827_(keyCode, scanCode);
        KeyMapping.m_90835_(key);
        if (f_91074_ != null) handleKeybinds();
        return true;
    }

    /** Host: one click of the use key handled at once, as the next client tick would (no tick passes); nothing with a screen open. */
    public void clickUse() {
        if (f_91080_ == null && f_91074_ != null) {
            startUseItem();
        }
    }

    /** Host: characters typed into the open screen. */
    public void typeChars(String text) {
        Screen screen = this.f_91080_;
        if (screen == null) return;
        text.codePoints().forEach(c -> {
            for (char ch : Character.toChars(c)) screen.m_5534_(ch, 0);
        });
    }

    // ---- tick ----

    /**
     * tick: delivers the server's messages, posts ClientTickEvent START, handles the key mappings (inventory, use), ticks
     * the screen, the client level (its entities and block-entity tickers, e.g. lid animations), particles and sounds,
     * posts ClientTickEvent END.
     */
    public void m_91398_() {
        Packets.deliverToClient();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (rightClickDelay > 0) rightClickDelay--;
        if (f_91080_ == null && f_91074_ != null) {
            handleKeybinds();
        }
        if (f_91080_ != null) {
            f_91080_.m_86600_();
        }
        camera.m_90575_(f_91074_);
        if (!m_91104_()) {
            if (f_91073_ != null) f_91073_.tick();
            f_91061_.m_107388_();
        }
        soundManager.m_120389_(m_91104_());
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void handleKeybinds() {
        if (f_91066_.f_92092_.m_90859_()) {
            m_91152_(f_91074_.m_150110_().f_35937_
                    ? new net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen(f_91074_)
                    : new net.minecraft.client.gui.screens.inventory.InventoryScreen(f_91074_));
            return;
        }
        KeyMapping use = f_91066_.f_92095_;
        while (use.m_90859_()) {
            startUseItem();
        }
        if (use.m_90857_() && rightClickDelay == 0) {
            startUseItem();
        }
    }

    /** startUseItem: for each hand, InteractionKeyMappingTriggered (canceled: no use), then use on the aimed block or in the air. */
    private void startUseItem() {
        this.rightClickDelay = 4;
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = new InputEvent.InteractionKeyMappingTriggered(1, f_91066_.f_92095_, hand);
            if (MinecraftForge.EVENT_BUS.post(event)) {
                if (event.shouldSwingHand()) f_91074_.m_6674_(hand);
                return;
            }
            if (f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) {
                InteractionResult result = f_91072_.m_233732_(f_91074_, hand, hit);
                if (result.m_19077_()) {
                    if (event.shouldSwingHand()) f_91074_.m_6674_(hand);
                    return;
                }
            }
            InteractionResult result = f_91072_.m_233721_(f_91074_, hand);
            if (result.m_19077_()) {
                return;
            }
        }
    }

    // ---- frame ----

    /**
     * Host: one frame. RenderTickEvent START; the block-entity renderers of the level and the entity renderers;
     * RenderHighlightEvent.Block for the aimed block; the HUD overlays (RenderGuiOverlayEvent Pre/Post each); the open
     * screen (ScreenEvent.Render Pre/Post); RenderTickEvent END. Returns the GuiGraphics with the text drawn.
     */
    public GuiGraphics renderFrame(float partialTick) {
        this.partialTick = partialTick;
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START, partialTick));
        MultiBufferSource buffers = MultiBufferSource.NONE;
        camera.m_90575_(f_91074_);
        if (f_91073_ != null) {
            Vec3 cam = camera.m_90583_();
            java.util.List<BlockEntity> blockEntities = new java.util.ArrayList<>();
            f_91073_.loadedChunks().forEach(chunk -> blockEntities.addAll(chunk.m_62954_().values()));
            renderedBlockEntities = 0;
            renderedEntities = 0;
            for (BlockEntity be : blockEntities) {
                PoseStack pose = new PoseStack();
                pose.m_85837_(be.m_58899_().m_123341_() - cam.f_82479_, be.m_58899_().m_123342_() - cam.f_82480_,
                        be.m_58899_().m_123343_() - cam.f_82481_);
                if (blockEntityRenderDispatcher.m_112267_(be, partialTick, pose, buffers)) renderedBlockEntities++;
            }
            for (Entity entity : new java.util.ArrayList<>(f_91073_.allEntities())) {
                if (entity == f_91074_) continue;
                if (entityRenderDispatcher.m_114384_(entity, entity.m_20185_() - cam.f_82479_, entity.m_20186_() - cam.f_82480_,
                        entity.m_20189_() - cam.f_82481_, entity.m_146908_(), partialTick, new PoseStack(), buffers,
                        BlockEntityRenderDispatcher.FULL_BRIGHT)) renderedEntities++;
            }
            outlineShown = false;
            if (f_91077_ instanceof BlockHitResult hit && hit.m_6662_() == HitResult.Type.BLOCK) {
                outlineShown = !MinecraftForge.EVENT_BUS.post(new RenderHighlightEvent.Block(levelRenderer, camera, hit,
                        partialTick, new PoseStack(), buffers));
            }
        }
        GuiGraphics graphics = new GuiGraphics(this);
        if (f_91074_ != null) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                if (!MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, graphics, partialTick, overlay.type()))) {
                    MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, graphics, partialTick, overlay.type()));
                }
            }
        }
        Screen screen = this.f_91080_;
        if (screen != null) {
            if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Pre(screen, graphics, mouseX, mouseY, partialTick))) {
                screen.m_88315_(graphics, mouseX, mouseY, partialTick);
                MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY, partialTick));
            }
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END, partialTick));
        return graphics;
    }
}
