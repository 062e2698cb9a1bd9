/*
 * Defines a counted, persisted chat message that shares a card: its id, numeric type, image, name,
 * the sending user's id and name, and an identifier. Senders build it with obtain; encode writes
 * the superclass's base JSON plus these fields as UTF-8, and the byte-array constructor reads them
 * back after the superclass parses its own part. For in-process transfer, writeToParcel writes the
 * base info and then the fields in a fixed order that the Parcel constructor reads in exactly the
 * same sequence, so the two lists must change together.
 */
package io.rong.imkit1.feature.forward;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "IM:ShareIdCard", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ShareIdCard extends MessageContent {

    /**
     * Log tag for the encoding and decoding failures below.
     */
    private static final String TAG = "ShareIdCard";
    private String cardId;
    private int cardType;
    private String cardImg;
    private String cardName;
    private String fromId;
    private String fromName;
    private String identifier;
    private String extra;

    public ShareIdCard() {}

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Fills every card field in one call; anything passed as null is later left out of the encoded
     * JSON.
     */
    public static ShareIdCard obtain(
            String cardId,
            int cardType,
            String cardImg,
            String cardName,
            String fromId,
            String fromName,
            String identifier) {
        ShareIdCard model = new ShareIdCard();
        model.cardId = cardId;
        model.cardType = cardType;
        model.cardImg = cardImg;
        model.cardName = cardName;
        model.fromId = fromId;
        model.fromName = fromName;
        model.identifier = identifier;
        return model;
    }

    @Override
    public byte[] encode() {
        // Starting from the base object lets the superclass's common fields travel in the same
        // JSON, which parseBaseJsonObject restores on decode.
        JSONObject jsonObj = super.getBaseJsonObject();

        try {
            jsonObj.put("cardId", cardId);
            jsonObj.put("cardType", cardType);
            jsonObj.put("cardImg", cardImg);
            jsonObj.put("cardName", cardName);
            jsonObj.put("fromId", fromId);
            jsonObj.put("fromName", fromName);
            jsonObj.put("identifier", identifier);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException ", e);
        }

        // Reached only if UTF-8 encoding fails, which Java platforms must support, so callers
        // normally get a non-null array.
        return null;
    }

    /**
     * Null data yields an empty card: all strings null and cardType 0.
     */
    public ShareIdCard(byte[] data) {
        if (data == null) {
            return;
        }
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException ", e);
        }
        // jsonStr stays null only when the UTF-8 decode above threw.
        if (jsonStr == null) {
            Log.e(TAG, "jsonStr is null ");
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Base fields are parsed first so they are restored even if a later key fails.
            super.parseBaseJsonObject(jsonObj);

            if (jsonObj.has("cardId")) {
                this.cardId = jsonObj.optString("cardId");
            }
            // optInt coerces numeric values, so "cardType":"3" gives 3, while a non-numeric value
            // falls back to 0.
            if (jsonObj.has("cardType")) {
                this.cardType = jsonObj.optInt("cardType");
            }
            if (jsonObj.has("cardImg")) {
                this.cardImg = jsonObj.optString("cardImg");
            }
            if (jsonObj.has("cardName")) {
                this.cardName = jsonObj.optString("cardName");
            }
            if (jsonObj.has("fromId")) {
                this.fromId = jsonObj.optString("fromId");
            }
            if (jsonObj.has("fromName")) {
                this.fromName = jsonObj.optString("fromName");
            }
            if (jsonObj.has("identifier")) {
                this.identifier = jsonObj.optString("identifier");
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /**
     * Order is base info, cardId, cardType, cardImg, cardName, fromId, fromName, identifier,
     * mirroring writeToParcel.
     */
    public ShareIdCard(Parcel in) {
        super.readFromBaseInfoParcel(in);
        setCardId(ParcelUtils.readFromParcel(in));
        setCardType(in.readInt());
        setCardImg(ParcelUtils.readFromParcel(in));
        setCardName(ParcelUtils.readFromParcel(in));
        setFromId(ParcelUtils.readFromParcel(in));
        setFromName(ParcelUtils.readFromParcel(in));
        setIdentifier(ParcelUtils.readFromParcel(in));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base info goes first because the Parcel constructor reads it first with
        // readFromBaseInfoParcel.
        super.writeToBaseInfoParcel(dest);
        ParcelUtils.writeToParcel(dest, cardId);
        // Written as a plain int to match in.readInt() in the Parcel constructor
        dest.writeInt(cardType);
        ParcelUtils.writeToParcel(dest, cardImg);
        ParcelUtils.writeToParcel(dest, cardName);
        ParcelUtils.writeToParcel(dest, fromId);
        ParcelUtils.writeToParcel(dest, fromName);
        // Identifier is written last, matching its final read in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, identifier);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to recreate cards from a Parcel via the Parcel constructor.
     */
    public static final Parcelable.Creator<ShareIdCard> CREATOR =
            new Parcelable.Creator<ShareIdCard>() {
                @Override
                public ShareIdCard createFromParcel(Parcel source) {
                    return new ShareIdCard(source);
                }

                @Override
                public ShareIdCard[] newArray(int size) {
                    return new ShareIdCard[size];
                }
            };

    /**
     * These setters are what the Parcel constructor uses to restore each field.
     */
    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCardImg(String cardImg) {
        this.cardImg = cardImg;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getCardId() {
        return cardId;
    }

    public int getCardType() {
        return cardType;
    }

    public String getCardImg() {
        return cardImg;
    }

    public String getCardName() {
        return cardName;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }
}
