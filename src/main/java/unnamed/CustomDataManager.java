/*
 * Opens one CustomDbHelper, keeps a writable and a readable handle from it, and builds one DAO per
 * table on that same helper. The public methods delegate to those DAOs. Insert results are reduced
 * to 0 or -1, while queries and deletes pass the DAO's value through unchanged. A second set of
 * methods forwards to the first under the names the screens use.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talletia.iptvclient.android.common.db.entity.CustomMagazineMovie;
import com.talletia.iptvclient.android.common.db.entity.CustomMyMagazine;

import java.util.List;

/**
 * 管理自定义书刊相关数据库的操作类
 */
public class CustomDataManager {
    // 设置为可读可写
    private SQLiteDatabase writableDb;

    // 设置为可读
    private SQLiteDatabase readableDb;

    private CustomColumnDao columnDao;

    private CustomLabelDao labelDao;

    private CustomMagazineMovieDao movieDao;

    private CustomMagazineDao myMagazineDao;

    private AdvertisementDao advertisementDao;

    private CustomTagDao tagDao;

    /**
     * Kept so that insertCustomLabel can look up the signed-in user id when it builds a row.
     */
    private final Context context;

    public CustomDataManager(Context context) {
        this.context = context;
        // Both database handles are taken from the helper before any DAO exists; the DAOs receive
        // the helper itself, not these handles.
        SQLiteOpenHelper dbHelper = new CustomDbHelper(context);
        writableDb = dbHelper.getWritableDatabase();
        readableDb = dbHelper.getReadableDatabase();
        initDaos(dbHelper);
    }

    private void initDaos(SQLiteOpenHelper dbHelper) {
        columnDao = new CustomColumnDao(dbHelper);
        labelDao = new CustomLabelDao(dbHelper);
        movieDao = new CustomMagazineMovieDao(dbHelper);
        myMagazineDao = new CustomMagazineDao(dbHelper);
        advertisementDao = new AdvertisementDao(dbHelper);
        tagDao = new CustomTagDao(dbHelper);
    }

    /**
     * Maps an insert result to a status: any value from 0 upward, such as row id 7, becomes 0, and
     * -1 or lower becomes -1.
     */
    private int toResultCode(long value) {
        return value > -1L ? 0 : -1;
    }

    /**
     * Returns null for an empty account, as CustomColumnDao.queryByAccount does.
     */
    public List<ProgramInfoBean> getColumns(String account) {
        return columnDao.queryByAccount(account);
    }

    public int deleteColumns(String account, String[] codes) {
        return columnDao.deleteByProgramCodes(account, codes);
    }

    public int insertLabel(ContentValues values) {
        long value = labelDao.insert(values);
        return toResultCode(value);
    }

    public List<CustomLabel> getLabels(String account) {
        return labelDao.queryByAccount(account);
    }

    public int deleteLabels(String account) {
        return labelDao.deleteByAccount(account);
    }

    public List<CustomMagazineMovie> getMovies(String account) {
        return movieDao.findByAccount(account);
    }

    /**
     * Delegates to deleteMovies and returns its result as it is.
     */
    public boolean saveMovies(List<CustomMagazineMovie> movies) {
        return movieDao.deleteMovies(movies);
    }

    public List<CustomMyMagazine> getMyMagazines(String account) {
        return myMagazineDao.findByAccount(account);
    }

    public int insertAdvertisement(AdvertisementBean advertisement) {
        long value = advertisementDao.insertAdvertisement(advertisement);
        return toResultCode(value);
    }

    public int deleteAdvertisements() {
        return advertisementDao.deleteAdvertisements();
    }

    public AdvertisementBean getAdvertisement() {
        return advertisementDao.queryAdvertisement();
    }

    public int clearTags() {
        return tagDao.deleteAll();
    }

    public int insertTag(TabBean tabBean) {
        long value = tagDao.insertTag(tabBean);
        return toResultCode(value);
    }

    // The screens' names for the operations above; a label goes in for the signed-in user.

    public List<CustomLabel> queryCustomLabels(String account) {
        return getLabels(account);
    }

    public int deleteCustomLabels(String account) {
        return deleteLabels(account);
    }

    /**
     * Builds the row from the given column code and the user id for this manager's context, then
     * inserts it through insertLabel, so the result is 0 or -1.
     */
    public int insertCustomLabel(String columnCode) {
        ContentValues values = new ContentValues();
        values.put("ColumnCode", columnCode);
        values.put("Account", ContextUserIdHelper.getUserId(context));
        return insertLabel(values);
    }

    public List<ProgramInfoBean> queryCustomColumns(String account) {
        return getColumns(account);
    }

    public int deleteCustomColumns(String account, String[] codes) {
        return deleteColumns(account, codes);
    }

    public List<CustomMagazineMovie> queryMagazineMovies(String account) {
        return getMovies(account);
    }

    public boolean deleteMagazineMovies(List<CustomMagazineMovie> movies) {
        return saveMovies(movies);
    }

    public List<CustomMyMagazine> queryCustomMyMagazines(String account) {
        return getMyMagazines(account);
    }

    /**
     * Runs the same query as queryCustomMyMagazines; both call getMyMagazines.
     */
    public List<CustomMyMagazine> queryCustomMagazines(String account) {
        return getMyMagazines(account);
    }
}
