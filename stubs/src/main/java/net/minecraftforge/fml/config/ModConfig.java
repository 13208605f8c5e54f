// Stand-in for Forge 47: written from the mod's calls, not the real code.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModContainer;

/** One config file of a mod: <modid>-<type>.toml under config/ unless named otherwise. */
public class ModConfig {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Type type;
    private final ForgeConfigSpec spec;
    private final ModContainer container;
    private final String fileName;
    private CommentedFileConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container, String fileName) {
        this.type = type;
        this.spec = spec;
        this.container = container;
        this.fileName = fileName;
    }

    public ModConfig(Type type, ForgeConfigSpec spec, ModContainer container) {
        this(type, spec, container, container.getModId() + "-" + type.extension() + ".toml");
    }

    public Type getType() {
        return type;
    }

    public String getFileName() {
        return fileName;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return container.getModId();
    }

    /** Writes the values (as set in memory) to the file. */
    public void save() {
        if (configData != null) configData.save();
    }

    /**
     * Loader: opens the file under the directory (written with defaults and comments when
     * missing), corrects what is out of shape, saves when anything changed, and hands it to the spec.
     */
    public void loadFrom(Path configDir) {
        Path file = configDir.resolve(fileName);
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean existed = Files.exists(file);
        CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync()
                .preserveInsertionOrder()
                .writingMode(WritingMode.REPLACE)
                .build();
        data.load();
        int changed = spec.correct(data);
        if (existed && changed > 0) LOGGER.warn("Configuration file {} is not correct. Corrected {} value(s)", file, changed);
        if (!existed || changed > 0) data.save();
        if (configData != null) configData.close();
        configData = data;
        spec.setConfig(data);
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
