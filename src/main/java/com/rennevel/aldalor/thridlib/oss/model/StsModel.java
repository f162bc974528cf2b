package com.rennevel.aldalor.thridlib.oss.model;

/**
 * @Description 实体类，保存STS模型
 */
public class StsModel {
    // 错误码
    public String ErrorCode;
    // 错误信息
    public String ErrorMessage;
    /**
     * Plain public fields with no checks; expiration stays an unparsed string.
     */
    public int StatusCode;
    // AccessKey ID
    public String accessKeyId;
    // AccessKey Secret
    public String accessKeySecret;
    // 过期时间
    public String expiration;
    // 安全令牌
    public String securityToken;
}
