/*
 * Holds one program guide entry (a prevue) as a plain serializable bean, along with the records of
 * the media services it can be played through. The map constructor fills an instance by handing
 * the map to prevueMapToBean. The code-based constructor only builds a PrevueRequest and leaves
 * the data fields at null or false. prevueMapToBean turns string flags into booleans through
 * convertStringToboolean and parses the media service number. getDefinitions and getRecordInfo
 * then read the stored record list, and serialization uses the default mechanism through
 * writeObject and readObject.
 */
package com.talletia.iptvclient.android.mobile.search.bean;

import android.text.TextUtils;

import com.talletia.iptvclient.common.video.MediaServiceType;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import unnamed.DefinitionType;
import unnamed.MediaServiceInfo;
import unnamed.PrevueRequest;

public class Prevue implements Serializable {

    /**
     * Fixed so that objects written by defaultWriteObject can still be read after the class
     * changes; altering it makes earlier serialized instances fail to load with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private static final String LOG_TAG = "Prevue";

    private String mstrUrl = "";

    /**
     * Built only by the code-based constructor; instances made from a map keep it null.
     */
    private PrevueRequest mPrevueReq = null;

    private String PrevueId;

    private String PrevueCode;

    private String PrevueName;

    private String BoCode;

    private String TelecomCode;

    private String MediaCode;

    private String ChannelCode;

    /**
     * Set from the "systemrecordenable" entry; like the other Is flags filled by prevueMapToBean,
     * it is true only when the entry is exactly "1".
     */
    private boolean IsSystemRecordEnable;

    private boolean IsPrivatereCordEnable;

    private boolean IsHot;

    private boolean IsArchive;

    private boolean IsHasPrivateRecord;

    /**
     * Kept as the raw string from the map, with no parsing or format check; the same holds for the
     * other time fields below.
     */
    private String BeginTime;

    private String EndTime;

    private String UtcBeginTime;

    private String UtcEndTime;

    private String SaveDays;

    private String SeriesHeadId;

    private String SeriesName;

    private String SeriesVolume;

    private String SeriesNum;

    /**
     * Stays null unless the map's "mediaservices" entry is a non-empty number string, which is
     * then converted through MediaServiceType.valueOf(int).
     */
    private MediaServiceType MediaServices;

    private String Description;

    private String CreateTime;

    private String Actor;

    private String Director;

    private String ReleaseDate;

    private String Writer;

    private String DetailDescribed;

    private boolean IsTimeShift;

    private boolean IsArchiveMode;

    private boolean IsProtection;

    private boolean IsCloseDcaption;

    private String TimeShiftMode;

    private String ArchiveMode;

    private String Copyprotection;

    private String RatingId;

    private String Language;

    private String AudioLangs;

    private String ReleaseYear;

    private String PlayType;

    private String ProgramId;

    private String SubTitles;

    private String ProgramType;

    private String ProgramSource;

    private String Dolby;

    private String Tfflag;

    private String PremiereorFinale;

    private String StarRating;

    private String ProgramdeScription;

    private String ProgramLanguage;

    private String BitRate;

    private String Genre;

    private String SubGenre;

    private String EpisodeTitle;

    private String ParentalAdvisory;

    private String TvodMode;

    private boolean IsReminded;

    private String NPVRState;

    /**
     * Read from the "recordInfo" key, the only camel-case key the mapping uses; getDefinitions and
     * getRecordInfo scan it and skip null entries inside it.
     */
    private List<MediaServiceInfo> PrevueRecordList;

    /**
     * Like UserMixno below, not touched by prevueMapToBean; only its setter changes it, so it
     * keeps its value across a re-mapping.
     */
    private String FileName;

    private String UserMixno;

    /**
     * Filled from the map's "file" key rather than a key named after the field.
     */
    private String MarkFileName;

    private String ChannelName;

    /**
     * Only stores a PrevueRequest built from the three codes and the media services string; the
     * data fields stay null or false until prevueMapToBean is called, so the getters return
     * nothing useful before that.
     */
    public Prevue(String strChannelCode, String strPrevueCode, String strPrevueID,
                  String mediaServices, final OnPrevueInfoReturnListener callback) {


        mPrevueReq = new PrevueRequest(strChannelCode, strPrevueCode, strPrevueID, mediaServices);

    }

    public Prevue(Map<String, Object> prevueinfo) {
        // Delegates the whole fill to prevueMapToBean, so a null map throws NullPointerException
        // here.
        prevueMapToBean(prevueinfo);

    }

    /**
     * Copies each known key into its field through the setters. Every value is cast to String (the
     * record list to a List), so a value of another type throws ClassCastException; a missing key
     * leaves a string field null and a flag false. Calling it again overwrites the mapped fields,
     * except that MediaServices keeps its old value when the new map has no media service number,
     * and FileName and UserMixno are never changed.
     */
    public void prevueMapToBean(Map<String, Object> prevueinfo) {

        setPrevueId((String) prevueinfo.get("prevueid"));
        setPrevueCode((String) prevueinfo.get("prevuecode"));
        setPrevueName((String) prevueinfo.get("prevuename"));
        setChannelName((String) prevueinfo.get("channelname"));
        setBoCode((String) prevueinfo.get("bocode"));
        setTelecomCode((String) prevueinfo.get("telecomcode"));
        setMediaCode((String) prevueinfo.get("mediacode"));
        setChannelCode((String) prevueinfo.get("channelcode"));
        // Flags use "1" for true: "1" gives true, while "true", "0" or a missing key give false.
        setIsSystemRecordEnable(convertStringToboolean((String) prevueinfo
                .get("systemrecordenable")));
        setIsPrivatereCordEnable(convertStringToboolean((String) prevueinfo
                .get("privaterecordenable")));
        setIsHot(convertStringToboolean((String) prevueinfo.get("ishot")));
        setIsArchive(convertStringToboolean((String) prevueinfo.get("isarchive")));
        setIsHasPrivateRecord(convertStringToboolean((String) prevueinfo
                .get("hasprivaterecord")));
        setBeginTime((String) prevueinfo.get("begintime"));
        setEndTime((String) prevueinfo.get("endtime"));
        setUtcBeginTime((String) prevueinfo.get("utcbegintime"));
        setUtcEndTime((String) prevueinfo.get("utcendtime"));
        setSaveDays((String) prevueinfo.get("savedays"));
        setSeriesHeadId((String) prevueinfo.get("seriesheadid"));
        setSeriesName((String) prevueinfo.get("seriesname"));
        setSeriesVolume((String) prevueinfo.get("seriesvolume"));
        setSeriesNum((String) prevueinfo.get("seriesnum"));
        // A blank or missing entry skips the setter; a non-numeric one such as "abc" makes
        // Integer.parseInt throw NumberFormatException, which aborts the rest of the mapping and
        // leaves every later field at its previous value.
        String mediadservice = (String) prevueinfo.get("mediaservices");
        if (mediadservice != null && !TextUtils.isEmpty(mediadservice)) {
            setMediaServices(MediaServiceType.valueOf(Integer.parseInt(mediadservice)));
        }
        setDescription((String) prevueinfo.get("description"));
        setCreateTime((String) prevueinfo.get("createtime"));
        setActor((String) prevueinfo.get("actor"));
        setDirector((String) prevueinfo.get("director"));
        setReleaseDate((String) prevueinfo.get("releasedate"));
        setWriter((String) prevueinfo.get("writer"));
        setDetailDescribed((String) prevueinfo.get("detaildescribed"));
        setIsTimeShift(convertStringToboolean((String) prevueinfo.get("istimeshift")));
        setIsArchiveMode(convertStringToboolean((String) prevueinfo.get("isarchivemode")));
        setIsProtection(convertStringToboolean((String) prevueinfo.get("isprotection")));
        setIsCloseDcaption(convertStringToboolean((String) prevueinfo.get("closedcaption")));
        setTimeShiftMode((String) prevueinfo.get("timeshiftmode"));
        setArchiveMode((String) prevueinfo.get("archivemode"));
        setCopyprotection((String) prevueinfo.get("copyprotection"));
        setRatingId((String) prevueinfo.get("ratingid"));
        setLanguage((String) prevueinfo.get("language"));
        setAudioLangs((String) prevueinfo.get("audiolangs"));
        setReleaseYear((String) prevueinfo.get("releaseyear"));
        setPlayType((String) prevueinfo.get("playtype"));
        setProgramId((String) prevueinfo.get("programid"));
        setSubTitles((String) prevueinfo.get("subtitles"));
        setProgramType((String) prevueinfo.get("programtype"));
        setProgramSource((String) prevueinfo.get("programsource"));
        setDolby((String) prevueinfo.get("dolby"));
        setTfflag((String) prevueinfo.get("tfflag"));
        setPremiereorFinale((String) prevueinfo.get("premiereorfinale"));
        setStarRating((String) prevueinfo.get("starrating"));
        setProgramdeScription((String) prevueinfo.get("programdescription"));
        setProgramLanguage((String) prevueinfo.get("programlanguage"));
        setBitRate((String) prevueinfo.get("bitrate"));
        setGenre((String) prevueinfo.get("genre"));
        setSubGenre((String) prevueinfo.get("subgenre"));
        setEpisodeTitle((String) prevueinfo.get("episodetitle"));
        setParentalAdvisory((String) prevueinfo.get("parentaladvisory"));
        setTvodMode((String) prevueinfo.get("tvodmode"));
        setIsReminded(convertStringToboolean((String) prevueinfo.get("isreminded")));
        setNPVRState((String) prevueinfo.get("npvrstate"));
        // The cast is unchecked, so elements are not verified here; a list of another element type
        // only fails later, with ClassCastException, when getDefinitions or getRecordInfo reads an
        // element. The list object is stored as is, so later changes to it by the caller show up
        // here.
        setRecordList((List<MediaServiceInfo>) prevueinfo.get("recordInfo"));
        setMarkFileName((String) prevueinfo.get("file"));
    }


    public void checkNPVR() {

    }

    public String getPrevueId() {
        return PrevueId;
    }

    public void setPrevueId(String prevueId) {
        PrevueId = prevueId;
    }

    public String getPrevueCode() {
        return PrevueCode;
    }

    public void setPrevueCode(String prevueCode) {
        PrevueCode = prevueCode;
    }

    public String getPrevueName() {
        return PrevueName;
    }

    public void setPrevueName(String prevueName) {
        PrevueName = prevueName;
    }

    public String getBoCode() {
        return BoCode;
    }

    public void setBoCode(String boCode) {
        BoCode = boCode;
    }

    public String getTelecomCode() {
        return TelecomCode;
    }

    public void setTelecomCode(String telecomCode) {
        TelecomCode = telecomCode;
    }

    public String getMediaCode() {
        return MediaCode;
    }

    public void setMediaCode(String mediaCode) {
        MediaCode = mediaCode;
    }

    public String getChannelCode() {
        return ChannelCode;
    }

    public void setChannelCode(String channelCode) {
        ChannelCode = channelCode;
    }

    public boolean getIsSystemRecordEnable() {
        return IsSystemRecordEnable;
    }

    public void setIsSystemRecordEnable(boolean isSystemRecordEnable) {
        IsSystemRecordEnable = isSystemRecordEnable;
    }

    public boolean getIsPrivatereCordEnable() {
        return IsPrivatereCordEnable;
    }

    public void setIsPrivatereCordEnable(boolean isPrivatereCordEnable) {
        IsPrivatereCordEnable = isPrivatereCordEnable;
    }

    public boolean getIsHot() {
        return IsHot;
    }

    public void setIsHot(boolean isHot) {
        IsHot = isHot;
    }

    public boolean getIsArchive() {
        return IsArchive;
    }

    public void setIsArchive(boolean isArchive) {
        IsArchive = isArchive;
    }

    public boolean getIsHasPrivateRecord() {
        return IsHasPrivateRecord;
    }

    public void setIsHasPrivateRecord(boolean isHasPrivateRecord) {
        IsHasPrivateRecord = isHasPrivateRecord;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getUtcBeginTime() {
        return UtcBeginTime;
    }

    public void setUtcBeginTime(String utcBeginTime) {
        UtcBeginTime = utcBeginTime;
    }

    public String getUtcEndTime() {
        return UtcEndTime;
    }

    public void setUtcEndTime(String utcEndTime) {
        UtcEndTime = utcEndTime;
    }

    public String getSaveDays() {
        return SaveDays;
    }

    public void setSaveDays(String saveDays) {
        SaveDays = saveDays;
    }

    public String getSeriesHeadId() {
        return SeriesHeadId;
    }

    public void setSeriesHeadId(String seriesHeadId) {
        SeriesHeadId = seriesHeadId;
    }

    public String getSeriesName() {
        return SeriesName;
    }

    public void setSeriesName(String seriesName) {
        SeriesName = seriesName;
    }

    public String getSeriesVolume() {
        return SeriesVolume;
    }

    public void setSeriesVolume(String seriesVolume) {
        SeriesVolume = seriesVolume;
    }

    public String getSeriesNum() {
        return SeriesNum;
    }

    public void setSeriesNum(String seriesNum) {
        SeriesNum = seriesNum;
    }

    public MediaServiceType getMediaServices() {
        return MediaServices;
    }

    public void setMediaServices(MediaServiceType mediaServices) {
        MediaServices = mediaServices;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getActor() {
        return Actor;
    }

    public void setActor(String actor) {
        Actor = actor;
    }

    public String getDirector() {
        return Director;
    }

    public void setDirector(String director) {
        Director = director;
    }

    public String getReleaseDate() {
        return ReleaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        ReleaseDate = releaseDate;
    }

    public String getWriter() {
        return Writer;
    }

    public void setWriter(String writer) {
        Writer = writer;
    }

    public String getDetailDescribed() {
        return DetailDescribed;
    }

    public void setDetailDescribed(String detailDescribed) {
        DetailDescribed = detailDescribed;
    }

    public boolean getIsTimeShift() {
        return IsTimeShift;
    }

    public void setIsTimeShift(boolean isTimeShift) {
        IsTimeShift = isTimeShift;
    }

    public boolean getIsArchiveMode() {
        return IsArchiveMode;
    }

    public void setIsArchiveMode(boolean isArchiveMode) {
        IsArchiveMode = isArchiveMode;
    }

    public boolean getIsProtection() {
        return IsProtection;
    }

    public void setIsProtection(boolean isProtection) {
        IsProtection = isProtection;
    }

    public boolean getIsCloseDcaption() {
        return IsCloseDcaption;
    }

    public void setIsCloseDcaption(boolean isCloseDcaption) {
        IsCloseDcaption = isCloseDcaption;
    }

    public String getTimeShiftMode() {
        return TimeShiftMode;
    }

    public void setTimeShiftMode(String timeShiftMode) {
        TimeShiftMode = timeShiftMode;
    }

    public String getArchiveMode() {
        return ArchiveMode;
    }

    public void setArchiveMode(String archiveMode) {
        ArchiveMode = archiveMode;
    }

    public String getCopyprotection() {
        return Copyprotection;
    }

    public void setCopyprotection(String copyprotection) {
        Copyprotection = copyprotection;
    }

    public String getRatingId() {
        return RatingId;
    }

    public void setRatingId(String ratingId) {
        RatingId = ratingId;
    }

    public String getLanguage() {
        return Language;
    }

    public void setLanguage(String language) {
        Language = language;
    }

    public String getAudioLangs() {
        return AudioLangs;
    }

    public void setAudioLangs(String audioLangs) {
        AudioLangs = audioLangs;
    }

    public String getReleaseYear() {
        return ReleaseYear;
    }

    public void setReleaseYear(String releaseYear) {
        ReleaseYear = releaseYear;
    }

    public String getPlayType() {
        return PlayType;
    }

    public void setPlayType(String playType) {
        PlayType = playType;
    }

    public String getProgramId() {
        return ProgramId;
    }

    public void setProgramId(String programId) {
        ProgramId = programId;
    }

    public String getSubTitles() {
        return SubTitles;
    }

    public void setSubTitles(String subTitles) {
        SubTitles = subTitles;
    }

    public String getProgramType() {
        return ProgramType;
    }

    public void setProgramType(String programType) {
        ProgramType = programType;
    }

    public String getProgramSource() {
        return ProgramSource;
    }

    public void setProgramSource(String programSource) {
        ProgramSource = programSource;
    }

    public String getDolby() {
        return Dolby;
    }

    public void setDolby(String dolby) {
        Dolby = dolby;
    }

    public String getTfflag() {
        return Tfflag;
    }

    public void setTfflag(String tfflag) {
        Tfflag = tfflag;
    }

    public String getPremiereorFinale() {
        return PremiereorFinale;
    }

    public void setPremiereorFinale(String premiereorFinale) {
        PremiereorFinale = premiereorFinale;
    }

    public String getStarRating() {
        return StarRating;
    }

    public void setStarRating(String starRating) {
        StarRating = starRating;
    }

    public String getProgramdeScription() {
        return ProgramdeScription;
    }

    public void setProgramdeScription(String programdeScription) {
        ProgramdeScription = programdeScription;
    }

    public String getProgramLanguage() {
        return ProgramLanguage;
    }

    public void setProgramLanguage(String programLanguage) {
        ProgramLanguage = programLanguage;
    }

    public String getBitRate() {
        return BitRate;
    }

    public void setBitRate(String bitRate) {
        BitRate = bitRate;
    }

    public String getGenre() {
        return Genre;
    }

    public void setGenre(String genre) {
        Genre = genre;
    }

    public String getSubGenre() {
        return SubGenre;
    }

    public void setSubGenre(String subGenre) {
        SubGenre = subGenre;
    }

    public String getEpisodeTitle() {
        return EpisodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        EpisodeTitle = episodeTitle;
    }

    public String getParentalAdvisory() {
        return ParentalAdvisory;
    }

    public void setParentalAdvisory(String parentalAdvisory) {
        ParentalAdvisory = parentalAdvisory;
    }

    public String getTvodMode() {
        return TvodMode;
    }

    public void setTvodMode(String tvodMode) {
        TvodMode = tvodMode;
    }

    public boolean getIsReminded() {
        return IsReminded;
    }

    public void setIsReminded(boolean isReminded) {
        IsReminded = isReminded;
    }

    /**
     * Returns the stored list itself, so changes made through it alter what getDefinitions and
     * getRecordInfo see.
     */
    public List<MediaServiceInfo> getRecordList() {
        return PrevueRecordList;
    }

    public void setRecordList(List<MediaServiceInfo> prevueRecordList) {
        PrevueRecordList = prevueRecordList;
    }

    /**
     * Combines the definition values of the records matching the given media service
     * (all records when it is null).
     */
    public String getDefinitions(MediaServiceType mediaType) {
        // An empty string means there is no record list or it is empty; "0" means records exist
        // but none matched, so the two results differ.
        String strDefinition = "";

        if (PrevueRecordList != null && PrevueRecordList.size() > 0) {
            int count = PrevueRecordList.size();
            // Accumulates the matching service codes as bit flags: codes "1", "2" and "4" give 7,
            // while two records both with "2" still give 2, since OR ignores duplicates.
            int definition = 0;
            for (int i = 0; i < count; i++) {
                MediaServiceInfo recordInfo = PrevueRecordList.get(i);
                if (recordInfo != null) {
                    // A null mediaType matches every record; otherwise the record's media service
                    // must equal it, so a record with a null media service matches only when
                    // mediaType is null.
                    if (mediaType == null
                            || mediaType.equals(recordInfo.getMediaService())) {
                        // A null or non-numeric service code throws NumberFormatException and ends
                        // the whole call.
                        definition |= Integer.parseInt(recordInfo.getServiceCode());
                    }

                }
            }
            strDefinition = String.valueOf(definition);
        }

        return strDefinition;
    }

    /**
     * Returns the first record whose service code equals iType's string form and whose media
     * service has the same string form as mediaType, or null when none does. iType must be
     * non-null once a non-null record is reached. mediaType and the record's media service are
     * only touched when the service code matches, and a null there throws NullPointerException. A
     * null service code simply fails the match.
     */
    public MediaServiceInfo getRecordInfo(DefinitionType iType, MediaServiceType mediaType) {

        if (PrevueRecordList != null && PrevueRecordList.size() > 0) {
            int count = PrevueRecordList.size();
            for (int i = 0; i < count; i++) {
                MediaServiceInfo recordInfo = PrevueRecordList.get(i);
                if (recordInfo != null && iType.toString().equals(recordInfo.getServiceCode())
                        && mediaType.toString().equals(recordInfo.getMediaService().toString()))
                    return recordInfo;
            }
        }

        return null;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getUserMixno() {
        return UserMixno;
    }

    public void setUserMixno(String userMixno) {
        UserMixno = userMixno;
    }

    public String getNPVRState() {
        return NPVRState;
    }

    public void setNPVRState(String nPVRState) {
        NPVRState = nPVRState;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getMarkFileName() {
        return MarkFileName;
    }

    public void setMarkFileName(String markFileName) {
        MarkFileName = markFileName;
    }

    /**
     * TextUtils.equals accepts null, so a missing entry gives false instead of throwing; only the
     * exact string "1" gives true, so " 1" or "01" give false.
     */
    private boolean convertStringToboolean(String arg) {
        return TextUtils.equals(arg, "1");
    }

    /**
     * Kept private with this exact signature so Java serialization calls it; it writes only the
     * default form, so each non-null value in a non-transient field, including mPrevueReq and the
     * record list, must itself be serializable or writing throws NotSerializableException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    /**
     * Mirrors writeObject with the default read, so fields come back exactly as written and no
     * check or recomputation runs after loading.
     */
    private void readObject(ObjectInputStream in) throws IOException,
            ClassNotFoundException {
        in.defaultReadObject();

    }

    public interface OnAddRecordReturnListener {

    }

    public interface OnDelRecordReturnListener {

    }

    public interface OnPrevueInfoReturnListener {

    }

}
