package oreo.player.music.org.oreomusicplayer;

/**
 * Stands for the class that Gradle generates, which this Maven build has not.
 */
public final class BuildConfig {
    public static final int OverMax = 3;
}
