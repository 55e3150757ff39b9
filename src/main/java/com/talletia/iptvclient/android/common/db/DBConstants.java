/*
 * Groups database-storage constants under nested interfaces: Table holds one empty interface per
 * table name, and ResultCode is empty, so neither declares any constant values.
 */
package com.talletia.iptvclient.android.common.db;

/**
 * 功能描述：数据存储相关的常量类
 */

public class DBConstants
{
    
    public interface Table
    {
        /**
         * 广告表
         */
        public interface ADVERTISEMENT
        {
        }
        
        public interface CUSTOM_HOME_MAGAZINE_ALL_MAGAZINES
        {
        }
        
        public interface CUSTOM_HOME_MAGAZINE_ALL_MOVIES
        {
        }
        
        public interface CUSTOM_LABEL
        {
        }
        
        public interface CUSTOM_COLUMN
        {
        }
        
        public interface CUSTOM_TAG_PRESERVE
        {
        }
    }
    
    public interface ResultCode
    {
        
    }
}
