/*
 * Holds three shared comparators that sort in descending order: songs by artist id, songs by album
 * id, and strings ignoring case.
 */
package com.ralnetor.powerhouse.musicPlayer.comparator;

import com.ralnetor.powerhouse.musicPlayer.bean.SongBean;

import java.util.Comparator;

public class ComparatorHelper {
    //for artist
    public static Comparator<SongBean> ArtistIdDescComparator = new Comparator<SongBean>() {
        @Override
        public int compare(final SongBean app1, final SongBean app2) {
            // A null id sorts before a non-null one, because Boolean.compare puts false first; two
            // nulls compare equal.
            if (app1.getArtistId() == null || app2.getArtistId() == null) {
                return Boolean.compare(app1.getArtistId() != null, app2.getArtistId() != null);
            }
            // Ids are parsed as integers and compared with the arguments swapped, which gives
            // descending numeric order, so "10" comes before "3"; an id that is not a number
            // throws NumberFormatException.
            return Integer.compare(Integer.parseInt(app2.getArtistId()), Integer.parseInt(app1.getArtistId()));
        }
    };
    //for album id
    public static Comparator<SongBean> AlbumIdDescComparator = new Comparator<SongBean>() {
        @Override
        public int compare(final SongBean app1, final SongBean app2) {
            if (app1.getAlbumId() == null || app2.getAlbumId() == null) {
                return Boolean.compare(app1.getAlbumId() != null, app2.getAlbumId() != null);
            }
            return Integer.compare(Integer.parseInt(app2.getAlbumId()), Integer.parseInt(app1.getAlbumId()));
        }
    };
    //for string
    public static Comparator<String> StringDescComparator = new Comparator<String>() {
        @Override
        public int compare(final String app1, final String app2) {
            // Swapping the arguments reverses case-insensitive order, so "b" sorts before "A".
            return app2.compareToIgnoreCase(app1);
        }
    };
}
