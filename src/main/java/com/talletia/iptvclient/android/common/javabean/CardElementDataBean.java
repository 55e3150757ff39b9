/*
 * Parcelable model of one card element: type, code, name, description, content and focus URLs,
 * video start and play times, plus a nested action and nested extra data. Both constructors are
 * private, so instances come only from getBeanListFromJson or from CREATOR when unparcelling.
 * getBeanListFromJson turns each object in an "elementdata" JSON array into a bean. writeToParcel
 * and the parcel constructor must keep the same field order: eight strings, then the two nested
 * beans.
 */
package com.talletia.iptvclient.android.common.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import com.talletia.androidsdk.log.LogEx;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardElementDataBean implements Parcelable {
    private String elementType;
    private String elementCode;
    private String elementName;
    private String elementDesc;
    /**
     * Holds only the first entry of the contenturl array, and stays null when that array is absent
     * or empty.
     */
    private String contentUrl;
    /**
     * Filled from the "fucusurl" key under the same first-entry rule as contentUrl.
     */
    private String focusUrl;
    private String videoStartTime;
    private String videoPlayTime;
    /**
     * Either may be null when the JSON lacks the object or its parsing failed; both cross parcels
     * through Java serialization.
     */
    private CardElementDataActionBean elementaction;
    private CardElementDataActionExtraBean extraData;

    public void setElementType(String elementtype) {
        this.elementType = elementtype;
    }

    public void setElementCode(String elementcode) {
        this.elementCode = elementcode;
    }

    public void setElementName(String elementname) {
        this.elementName = elementname;
    }

    public void setElementDesc(String elementdesc) {
        this.elementDesc = elementdesc;
    }

    public void setContentUrl(String contenturl) {
        this.contentUrl = contenturl;
    }

    public void setFocusUrl(String fucusurl) {
        this.focusUrl = fucusurl;
    }

    public void setVideoStartTime(String videostarttime) {
        this.videoStartTime = videostarttime;
    }

    public void setVideoPlayTime(String videoplaytime) {
        this.videoPlayTime = videoplaytime;
    }

    public void setElementAction(CardElementDataActionBean elementaction) {
        this.elementaction = elementaction;
    }

    public void setExtraData(CardElementDataActionExtraBean extraData) {
        this.extraData = extraData;
    }

    public String getElementCode() {
        return elementCode;
    }

    public String getElementType() {
        return elementType;
    }

    public String getElementName() {
        return elementName;
    }

    public String getElementDesc() {
        return elementDesc;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    /**
     * Private, so beans are made only by the parser and by the parcel constructor.
     */
    private CardElementDataBean() {
    }

    /**
     * Never returns null; a null object, a missing array or an early failure yields an empty or
     * partial list. Entries that are not JSON objects are skipped. Missing string keys become
     * empty strings, while absent URL arrays leave those fields null. An exception ends the whole
     * loop but keeps the beans added before it, so a failure on the third element returns the
     * first two.
     */
    public static ArrayList<CardElementDataBean> getBeanListFromJson(JSONObject jsonObject) {
        ArrayList<CardElementDataBean> cardElementDataBeanList = new ArrayList<CardElementDataBean>();
        if (jsonObject != null) {

            try {
                JSONArray elementDataArray = jsonObject.optJSONArray("elementdata");
                if (elementDataArray != null) {
                    for (int i = 0; i < elementDataArray.length(); i++) {
                        JSONObject elementDataObject = elementDataArray.optJSONObject(i);
                        if (elementDataObject != null) {
                            CardElementDataBean cardElementDataBean =new CardElementDataBean();
                            cardElementDataBean.setElementType(elementDataObject.optString("elementtype"));
                            cardElementDataBean.setElementName(elementDataObject.optString("elementname"));
                            cardElementDataBean.setElementCode(elementDataObject.optString("elementcode"));
                            cardElementDataBean.setElementDesc(elementDataObject.optString("elementdesc"));
                            JSONArray urlArray = elementDataObject.optJSONArray("contenturl");
                            if (null != urlArray && urlArray.length() > 0) {
                                // The loop body runs once: it takes index 0 and breaks, so an
                                // array of three URLs keeps only the first, converted with
                                // toString.
                                for (int j = 0; j < urlArray.length(); j++) {
                                    cardElementDataBean.setContentUrl(urlArray.get(0).toString());
                                    break;
                                }
                            }
                            JSONArray focusArray = elementDataObject.optJSONArray("fucusurl");
                            if (null != focusArray && focusArray.length() > 0) {
                                for (int j = 0; j < focusArray.length(); j++) {
                                    cardElementDataBean.setFocusUrl(focusArray.get(0).toString());
                                    break;
                                }
                            }
                            cardElementDataBean.setVideoStartTime(elementDataObject.optString("videostarttime"));
                            cardElementDataBean.setVideoPlayTime(elementDataObject.optString("videoplaytime"));
                            // The nested parsers receive null when their key is absent, and then
                            // return null themselves.
                            cardElementDataBean.setElementAction(CardElementDataActionBean.getBeanFromJson(elementDataObject.optJSONObject("elementaction")));
                            cardElementDataBean.setExtraData(CardElementDataActionExtraBean.getBeanFromJson(elementDataObject.optJSONObject("extradata")));
                            cardElementDataBeanList.add(cardElementDataBean);

                        }
                    }
                }

            } catch (Exception e) {
                LogEx.b("CardElementDataBean", "getCardElementDataBeanListFromJson exception="+e.getMessage());
            }

        }

        return cardElementDataBeanList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(elementType);
        out.writeString(elementCode);
        out.writeString(elementName);
        out.writeString(elementDesc);
        out.writeString(contentUrl);
        out.writeString(focusUrl);
        out.writeString(videoStartTime);
        out.writeString(videoPlayTime);
        // The nested beans are Serializable, not Parcelable, so they go through Java serialization
        // inside the parcel.
        out.writeSerializable(elementaction);
        out.writeSerializable(extraData);
    }

    /**
     * Required by the Parcelable contract; newArray only allocates an empty array of the given
     * size.
     */
    public static final Parcelable.Creator<CardElementDataBean> CREATOR = new Parcelable.Creator<CardElementDataBean>() {

        @Override
        public CardElementDataBean createFromParcel(Parcel source) {
            return new CardElementDataBean(source);
        }

        @Override
        public CardElementDataBean[] newArray(int size) {
            return new CardElementDataBean[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; the casts assume the same
     * nested classes were written.
     */
    private CardElementDataBean(Parcel par) {
        elementType = par.readString();
        elementCode = par.readString();
        elementName = par.readString();
        elementDesc = par.readString();
        contentUrl = par.readString();
        focusUrl = par.readString();
        videoStartTime = par.readString();
        videoPlayTime = par.readString();
        elementaction = (CardElementDataActionBean) par.readSerializable();
        extraData = (CardElementDataActionExtraBean) par.readSerializable();
    }
}
