/*
 * Holds one upgradeRemind and a list allReminds. Remind implements Parcelable so it can travel in
 * a Parcel. Its CREATOR and writeToParcel must read and write exactly the same fields in the same
 * order.
 */
package com.jallerex.attendance.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VersionCheckResult {
    private Remind upgradeRemind;
    private List<Remind> allReminds;

    public Remind getUpgradeRemind() {
        return upgradeRemind;
    }

    public List<Remind> getAllReminds() {
        return allReminds;
    }

    public static class Remind implements Parcelable {
        private long id;
        private String type;
        private String remindType;
        private String title;
        private String content;
        private String version;
        private int versionCode;
        private String downloadUrl;

        /**
         * Reads the fields back in the order writeToParcel wrote them: a long, five strings, an
         * int and then a string. A new field must be added at the same position in both places;
         * otherwise the values that follow are read from the wrong slots.
         */
        public static final Creator<Remind> CREATOR = new Creator<Remind>() {
            @Override
            public Remind createFromParcel(Parcel in) {
                // Uses the implicit no-arg constructor, and the fields are assigned directly
                // because Remind has no setters.
                Remind r = new Remind();
                r.id = in.readLong();
                r.type = in.readString();
                r.remindType = in.readString();
                r.title = in.readString();
                r.content = in.readString();
                r.version = in.readString();
                r.versionCode = in.readInt();
                r.downloadUrl = in.readString();
                return r;
            }

            @Override
            public Remind[] newArray(int size) {
                return new Remind[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order must match createFromParcel. Null strings survive the round trip,
            // since writeString and readString carry null through.
            dest.writeLong(id);
            dest.writeString(type);
            dest.writeString(remindType);
            dest.writeString(title);
            dest.writeString(content);
            dest.writeString(version);
            dest.writeInt(versionCode);
            dest.writeString(downloadUrl);
        }

        public long getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getRemindType() {
            return remindType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getVersion() {
            return version;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
