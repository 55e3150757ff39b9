/*
 * Holds one redflag_id row as MyUserDao returns it; id carries the redflagid column, not the
 * autoincrement key.
 */
package uni.jdxt.app.model;

	public class RedFlagId {
		private String id;//主键
		private String redenddate;//有效期

		public String getRedenddate() {
			return redenddate;
		}

		public void setRedenddate(String redenddate) {
			this.redenddate = redenddate;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
}
