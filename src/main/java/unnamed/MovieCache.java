/*
 * Keeps one static movie list shared by every MovieCache instance; getMovies hands out that same
 * mutable list, so changes through any instance are seen by all.
 */
package unnamed;

import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;

import java.util.ArrayList;

public class MovieCache  {
    private static ArrayList<CustomMagazineMovie> movies = new ArrayList<>();
    public ArrayList<CustomMagazineMovie> getMovies() {
        return movies;
    }
}
