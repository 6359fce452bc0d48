/*
 * Holds one installed app's metadata together with user-facing annotations (note, color, two
 * categories, review flag, state) and a score split into base and extra parts. AppScanner fills in
 * the label, package name and version; every other field keeps its default until a setter runs.
 * copyFrom moves every field at once. Equality and hashing depend only on the package name and
 * label.
 */
package com.talmevex.model.appinfo;

public class AppInfo {
    private String packageName;
    private String label;
    private int versionCode;
    private boolean systemApp;
    private String filePath;
    private int scoreBase;
    private int scoreExtra;
    /**
     * Starts empty rather than null, and only copyFrom replaces it, so the note is never null.
     */
    private String note = "";
    /**
     * This default is not passed through setColor, so it does not get the alpha byte that setColor
     * forces to 0xff.
     */
    private int color = 16777215;
    private AppCategory category = AppCategory.OTHER;
    private AppCategory secondaryCategory = AppCategory.OTHER;
    private boolean reviewed = false;
    /**
     * Stays -1 until setState is called.
     */
    private int state = -1;

    public final boolean isSystemApp(){ return this.systemApp; }

    public final void setSystemApp(boolean val) { this.systemApp = val; }

    public final String getPackageName(){
        return this.packageName;
    }
    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getLabel() {
        return this.label;
    }
    public final void setLabel(String label) {
        this.label = label;
    }

    public final int getVersionCode() {
        return this.versionCode;
    }
    public final void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * Copies all thirteen fields, including the score parts and the review flag, so equals then
     * matches whenever both names are non-null. The other object must not be null.
     */
    public final void copyFrom(AppInfo other) {
        this.packageName = other.packageName;
        this.label = other.label;
        this.versionCode = other.versionCode;
        this.systemApp = other.systemApp;
        this.note = other.note;
        this.category = other.category;
        this.filePath = other.filePath;
        this.secondaryCategory = other.secondaryCategory;
        this.color = other.color;
        this.state = other.state;
        this.scoreBase = other.scoreBase;
        this.reviewed = other.reviewed;
        this.scoreExtra = other.scoreExtra;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setFilePath(String path) {
        this.filePath = path;
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int colorARGB) {
        // Forces full opacity. For example, 0x00336699 is stored as 0xff336699, and any alpha
        // passed in is overwritten.
        this.color = (0xff000000 | colorARGB);
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        // Equal only when the other object's package name and label are both non-null and match. A
        // null in either field makes an object unequal even to itself.
        if(obj != null && obj instanceof AppInfo) {
            AppInfo other = (AppInfo)obj;
            if(other.packageName != null && other.packageName.equals(this.packageName)
               && other.label != null && other.label.equals(this.label))
                ret = true;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        int ret = 0;
        // Returns 0 if either name is null, otherwise the sum of the two string hashes. This stays
        // consistent with equals because equal objects share both strings.
        if(this.packageName != null && this.label != null) {
            ret += this.packageName.hashCode() + this.label.hashCode();
        }
        return ret;
    }

    public final int getScore() {
        // The total is base plus extra. For example, a base of 40 and an extra of 5 gives 45.
        return this.scoreExtra + this.scoreBase;
    }

    public final void setScoreBase(int scoreBase) {
        this.scoreBase = scoreBase;
    }

    public final void setScoreExtra(int scoreExtra) {
        this.scoreExtra = scoreExtra;
    }

    public final AppCategory getCategory() {
        return this.category;
    }

    public final void setCategory(AppCategory category) {
        this.category = category;
    }

    public final void setSecondaryCategory(AppCategory category) {
        this.secondaryCategory = category;
    }

    public final void markReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }
}
