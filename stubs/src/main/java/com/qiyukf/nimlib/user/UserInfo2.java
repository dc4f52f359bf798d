// Small stand-in for part of an outside customer-service chat SDK that no registry serves: only the members that this tree calls.
package com.qiyukf.nimlib.user;

/** A user profile. */
public class UserInfo2 {
    private String account;
    private String name;
    private String avatar;
    private String signature;
    private Integer gender;
    private String email;
    private String birthday;
    private String mobile;
    private String extension;
    private long createTime;
    private long updateTime;

    public String getAccount() {
        return account;
    }

    public final void setAccountId(String account) {
        this.account = account;
    }

    public String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public final void setSign(String signature) {
        this.signature = signature;
    }

    public Integer getGender() {
        return gender;
    }

    /** The gender, 0 when unknown. */
    public int genderValue() {
        return gender == null ? 0 : gender;
    }

    public final void setGender(Integer gender) {
        this.gender = gender;
    }

    public String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getExtension() {
        return extension;
    }

    public final void setServerExtension(String extension) {
        this.extension = extension;
    }

    public long getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long updateTime() {
        return updateTime;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
