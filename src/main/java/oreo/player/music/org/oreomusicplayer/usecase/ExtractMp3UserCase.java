/*
 * Queries MediaStore for audio marked as music and caches the result in a static list shared by
 * every caller in the process. extractData builds the list; getAtits runs it and groups the tracks
 * by artist in first-seen order, which follows title order because the query sorts by title. Both
 * return cold Singles, so nothing is read until subscription, on the subscriber's thread.
 */
package oreo.player.music.org.oreomusicplayer.usecase;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Audio.Media;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oreo.player.music.org.oreomusicplayer.data.model.entity.AtistMp3File;
import oreo.player.music.org.oreomusicplayer.data.model.entity.MusicFile;

/**
 * The device's music and artists. isRefresh reads MediaStore afresh, else the loaded list is reused.
 */
public class ExtractMp3UserCase {
    /**
     * Starts empty, so extractData(false, ...) before any refresh returns an empty list; a refresh
     * replaces it rather than clearing it, so a list handed out earlier keeps its old contents.
     */
    private static List<MusicFile> musicFiles = new ArrayList<>();

    public static Single<List<MusicFile>> extractData(boolean isRefresh, Context context) {
        return Single.fromCallable(() -> {
            if (isRefresh) {
                List<MusicFile> files = new ArrayList<>();
                // The getString indexes 0 to 2 below follow this projection: title, artist, data
                // path.
                try (Cursor c = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                        new String[]{Media.TITLE, Media.ARTIST, Media.DATA},
                        Media.IS_MUSIC + " != 0", null, Media.TITLE)) {
                    // query may return null; try-with-resources skips closing a null resource and
                    // this check leaves the list empty.
                    while (c != null && c.moveToNext()) {
                        files.add(new MusicFile(c.getString(0), c.getString(1), c.getString(2)));
                    }
                }
                // Assigned only after the whole cursor is read, so a query that throws leaves the
                // previous list in place.
                musicFiles = files;
            }
            return musicFiles;
        });
    }

    public static Single<List<AtistMp3File>> getAtits(boolean isRefresh, Context context) {
        return extractData(isRefresh, context).map(files -> {
            Map<String, AtistMp3File> artists = new LinkedHashMap<>();
            for (MusicFile file : files) {
                // Example: tracks by A, B, A give two entries, A with two files, then B with one.
                artists.computeIfAbsent(file.getArtist(), AtistMp3File::new).getMusicFiles().add(file);
            }
            return new ArrayList<>(artists.values());
        });
    }
}
