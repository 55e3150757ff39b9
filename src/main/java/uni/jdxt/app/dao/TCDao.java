package uni.jdxt.app.dao;

/**
 * TCDao
 */
public class TCDao {
}
