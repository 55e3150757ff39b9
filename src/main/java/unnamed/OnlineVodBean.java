/*
 * Gson fills the private fields by matching their names to the reply's keys. The getters expose
 * the fields under the client's names, and several of the getters return the same field.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The programmes of the upcoming column that come online soon (sdk_getvodlist.jsp), read with
 * Gson from the reply's "vodlist".
 */
public class OnlineVodBean
{
    /**
     * Null when the reply has no "vodlist". Every getter returns this same list, not a copy.
     */
    private ArrayList<VodItem> vodlist;

    public ArrayList<VodItem> getVodList()
    {
        return vodlist;
    }

    public ArrayList<VodItem> getVodItems()
    {
        return vodlist;
    }

    public ArrayList<VodItem> getItems()
    {
        return vodlist;
    }

    /** One programme; the field names are those of the reply. */
    public static class VodItem
    {
        /**
         * Renaming any field breaks Gson's match with the reply's keys and leaves that field null.
         */
        private String programcode;

        private String programname;

        private String programtype;

        private String contentcode;

        private String columncode;

        private String posterfilelist;

        private String onlinetime;

        private String ratingid;

        public String getProgramCode()
        {
            return programcode;
        }

        public String getName()
        {
            return programname;
        }

        public String getPmType()
        {
            return programtype;
        }

        /**
         * Returns the content code, not the program code.
         */
        public String getVodId()
        {
            return contentcode;
        }

        public String getColumnCode()
        {
            return columncode;
        }

        /**
         * Returns the reply's poster list as one unparsed string.
         */
        public String getPosterUrl()
        {
            return posterfilelist;
        }

        public String getReleaseTime()
        {
            return onlinetime;
        }

        public String getRatingId()
        {
            return ratingid;
        }
    }
}
