/*
 * Plain holder for one search suggestion's fields, all kept as strings; every field has a setter,
 * and only the content name also has a getter.
 */
package unnamed;

/**
 * FileName: SearchContentInfo.java  Description: SearchContentInfo  
 * 
 */
public class SearchContentInfo{
    /**
     * All eight fields start as null, unlike the empty-string defaults in SearchContentResult.
     */
    private String  contentName;
    
    private String itemList;
    
    private String wordType;
    
    private String topPick;
    
    private String totalGroups;
    
    private String byTitle;
    
    private String byActor;
    
    private String byDirector;

    public String getContentName(){
        return contentName;
    }

    public void setContentName(String contentname){
        contentName = contentname;
    }
        
    /**
     * The item list is stored as one string and is not split into items.
     */
    public void setItemList(String itemlist){
        itemList = itemlist;
    }
        
    public void setWordType(String wordtype){
        wordType = wordtype;
    }
        
    public void setTopPick(String toppick){
        topPick = toppick;
    }
        		
    public void setTotalGroups(String totalgroups){
        totalGroups = totalgroups;
    }
        		
    public void setByTitle(String bytitle){
        byTitle = bytitle;
    }
        
    public void setByActor(String byactor){
        byActor = byactor;
    }
        
    public void setByDirector(String bydirector){
        byDirector = bydirector;
    }
}
