/*
 * Maps a contacts screen response that Gson reads from JSON: optional search box settings, plus a
 * list of sections that are each a GroupItem with a title, a type and its ItemData entries. Each
 * ItemData carries icon details, an id, texts, flags and a nested Data holding a type and a
 * numeric id. serializableClone deep-copies an ItemData through Java serialization, and Data and
 * IconDesc implement Serializable, which that copy needs whenever those fields are set.
 */
package com.jallerex.attendance.bean.contracts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jallerex.attendance.bean.common.BaseAction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ContactActionData {

    /**
     * Null when the response has no search key.
     */
    @SerializedName("search")
    Search search;
    /**
     * Read from the JSON key sections and exposed as getGroups and setGroups; renaming the field
     * leaves the key unchanged.
     */
    @SerializedName("sections")
    List<GroupItem> groupItems;



    public Search getSearch() {
        return search;
    }

    public void setSearch(Search search) {
        this.search = search;
    }

    public List<GroupItem> getGroups() {
        return groupItems;
    }

    public void setGroups(List<GroupItem> groupItems) {
        this.groupItems = groupItems;
    }

    /**
     * Search box settings: a show flag, a URL with parameters, a hint text and a keyupSearch flag.
     * Fields are package-private with getters only, so Gson is what fills them.
     */
    public static class Search implements Serializable{

        @SerializedName("show")
        boolean show;
        @SerializedName("url")
        String url;
        /**
         * Values are typed Object, so Gson parses JSON numbers into Double and nested objects into
         * maps.
         */
        @SerializedName("urlParams")
        Map<String,Object> urlParams;
        /**
         * Filled from the JSON key accessory, not txtHint.
         */
        @SerializedName("accessory")
        String txtHint;
        @SerializedName("keyupSearch")
        boolean keyUpSearch;

        public boolean isShow() {
            return show;
        }

        public String getUrl() {
            return url;
        }

        public Map<String, Object> getUrlParams() {
            return urlParams;
        }

        public String getTxtHint() {
            return txtHint;
        }

        public boolean isKeyUpSearch() {
            return keyUpSearch;
        }
    }

    /**
     * One entry in a section; apart from Gson filling it, only clickable, checked and
     * isCheckedStatusChange can be changed, through their setters.
     */
    public static class ItemData extends BaseAction{

        /**
         * The JSON key iconName holds an IconDesc object, while the key icon holds the plain
         * string kept in iconUrl.
         */
        @SerializedName("iconName")
        private IconDesc iconDesc;
        @SerializedName("icon")
        private String iconUrl;
        /**
         * 部门或者员工ID
         */
        @SerializedName("identity")
        private String id;
        @SerializedName("clickable")
        private boolean clickable;
        @SerializedName("accessory")
        private String accessory;
        @SerializedName("selected")
        private boolean selected;

        @SerializedName("subTitle")
        private String subTitle;

        @SerializedName("accessoryType")
        private String accessoryType;

        /**
         * Neither transient nor static, so serializableClone copies this flag along with the
         * JSON-backed fields.
         */
        @Expose(serialize = false,deserialize = false)
        private boolean checked;
        @Expose(serialize = false,deserialize = false)
        private boolean isCheckedStatusChange;
        @SerializedName("data")
        private Data data;

        public String getAccessoryType() {
            return accessoryType;
        }

        public boolean isClickable() {
            return clickable;
        }

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public Data getData() {
            return data;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public IconDesc getIconDesc() {
            return iconDesc;
        }

        public String getId() {
            return id;
        }

        public boolean isSelected() {
            return selected;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getAccessory() {
            return accessory;
        }

        public boolean isCheckedStatusChange() {
            return isCheckedStatusChange;
        }

        public void setCheckedStatusChange(boolean checkedStatusChange) {
            isCheckedStatusChange = checkedStatusChange;
        }
        /**
         * Writes this object to an in-memory byte array and reads it back, so the result and its
         * reachable Data and IconDesc are new instances. Throws IOException if any object reached,
         * ItemData itself included, is not Serializable.
         */
        public ItemData serializableClone() throws IOException, ClassNotFoundException {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this);

            ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);
            // The cast holds because the stream contains exactly the one ItemData written above.
            return (ItemData) ois.readObject();
        }
    }

    /**
     * A section of items. TYPE_DEP and TYPE_EMP are the two values declared for groupType, but
     * this class does not check the parsed value against them.
     */
    public static class GroupItem{
        public static final String TYPE_DEP = "dep";
        public static final String TYPE_EMP = "emp";

        @SerializedName("groupTitle")
        private String groupTitle;
        @SerializedName("groupType")
        private  String groupType;
        /**
         * Read from the JSON key groupDatas; null when that key is absent.
         */
        @SerializedName("groupDatas")
        private List<ItemData> itemDataList;
        public List<ItemData> getItemDataList() {
            return itemDataList;
        }

        public String getGroupTitle() {
            return groupTitle;
        }

        public String getGroupType() {
            return groupType;
        }
    }

    /**
     * The id here is an int read from the key id, while ItemData keeps a separate String id read
     * from identity.
     */
    public static class Data implements Serializable{
        public static final String TYPE_DEP = "dep";
        public static final String TYPE_EMP = "emp";

        @SerializedName("type")
        private String type;
        @SerializedName("id")
        private int id;

        public String getType() {
            return type;
        }

        public int getId() {
            return id;
        }
    }

    /**
     * Name and color strings taken as they are from JSON.
     */
    public static class IconDesc implements Serializable{

        @SerializedName("name")
        private String name;
        @SerializedName("color")
        private String color;

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }
    }
}
