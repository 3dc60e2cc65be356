/*
 * Holds one track's display and playback fields and converts it to and from an Android Parcel, so
 * it can travel in Bundles or Intents. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, and CREATOR is the entry Android uses to rebuild items and
 * arrays. The pet fragments fill only trackType, with a raw sound resource id.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackItem implements Parcelable {

    public int order;
    public String title;
    public String subtitle;
    public long startTime;
    public long endTime;
    public int volume;
    public int rating;
    public int trackType;
    public boolean selected;

    public TrackItem(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: title, startTime, endTime, trackType, subtitle,
        // rating, order, volume. selected is not written, so a rebuilt item starts with it false.
        dest.writeString(this.title);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.trackType);
        dest.writeString(this.subtitle);
        dest.writeInt(this.rating);
        dest.writeInt(this.order);
        dest.writeInt(this.volume);
    }

    public TrackItem(Parcel parcel) {
        this.title = parcel.readString();
        this.startTime = parcel.readLong();
        this.endTime = parcel.readLong();
        this.trackType = parcel.readInt();
        this.subtitle = parcel.readString();
        this.rating = parcel.readInt();
        this.order = parcel.readInt();
        this.volume = parcel.readInt();
    }

    public static final Creator<TrackItem> CREATOR = new Creator<TrackItem>() {
        @Override
        public TrackItem createFromParcel(Parcel parcel) {
            return new TrackItem(parcel);
        }

        @Override
        public TrackItem[] newArray(int size) {
            return new TrackItem[size];
        }
    };
}
