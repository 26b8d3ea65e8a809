/*
 * Mutable record of one configuration entry. It is identified by an int id and a
 * configKey/configValue pair, tagged with an app source and a channel name, and has name, remark
 * and lastValues text. createTime and updateTime are plain strings that are never parsed here.
 * deleted, status and type are raw ints whose codes this class does not interpret.
 */
package com.velbedor.light.shadow.magician.bean;

/**
 * @Description 广告请求的类
 */
public final class QBUpdateBean {

    private String appSource;

    private String channelName;

    private String configKey;

    /**
     * Any string is accepted, and the only tie between configKey and configValue is that both are
     * stored in the same instance.
     */
    private String configValue;

    /**
     * Stored as text exactly as given, and no date format is checked here. The same applies to
     * updateTime.
     */
    private String createTime;

    /**
     * This is a primitive int, so an instance whose value is never set reads 0 rather than null.
     * The same holds for id, status and type.
     */
    private int deleted;

    /**
     * No uniqueness is enforced, so two instances may carry the same id.
     */
    private int id;

    private String lastValues;

    private String name;

    private String remark;

    private int status;

    private int type;

    private String updateTime;


    public final String getAppSource() {
        return appSource;
    }

    public final String getChannelName() {
        return channelName;
    }

    public final String getConfigKey() {
        return configKey;
    }

    public final String getConfigValue() {
        return configValue;
    }

    public final String getCreateTime() {
        return createTime;
    }

    public final int getDeleted() {
        return deleted;
    }

    public final int getId() {
        return id;
    }

    public final String getLastValues() {
        return lastValues;
    }

    public final String getName() {
        return name;
    }

    public final String getRemark() {
        return remark;
    }

    public final int getStatus() {
        return status;
    }

    public final int getType() {
        return type;
    }

    public final String getUpdateTime() {
        return updateTime;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public final void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLastValues(String lastValues) {
        this.lastValues = lastValues;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
