/*
 * Groups the tracks of one artist; ExtractMp3UserCase.getAtits builds one per distinct artist and
 * appends to its list.
 */
package oreo.player.music.org.oreomusicplayer.data.model.entity;

import java.util.ArrayList;
import java.util.List;

public class AtistMp3File {
    private final String artist;
    private final List<MusicFile> musicFiles = new ArrayList<>();

    public AtistMp3File(String artist) {
        this.artist = artist;
    }

    public List<MusicFile> getMusicFiles() {
        return musicFiles;
    }
}
