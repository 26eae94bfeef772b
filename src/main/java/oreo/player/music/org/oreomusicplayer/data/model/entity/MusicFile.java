/*
 * One audio track's title, artist and file path as read from MediaStore by ExtractMp3UserCase;
 * fixed once built.
 */
package oreo.player.music.org.oreomusicplayer.data.model.entity;

public class MusicFile {
    private final String title;
    private final String artist;
    private final String path;

    public MusicFile(String title, String artist, String path) {
        this.title = title;
        this.artist = artist;
        this.path = path;
    }

    public String getArtist() {
        return artist;
    }
}
