/*
 * Declares an empty public class in the dao package, with no members.
 */
package uni.jdxt.app.dao;

public class GetIndexRedFlag {
}
