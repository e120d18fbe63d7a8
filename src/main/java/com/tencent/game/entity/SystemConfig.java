package com.tencent.game.entity;

import java.io.Serializable;

/**
 * 系统配置，字段名与后台一致，"1" 为开启
 */
public class SystemConfig implements Serializable {
    /* 是否开放虚拟币 */
    public String is_virtual_open;
    /* 银行卡最大绑定数 */
    public String is_user_bank_bind_count;
    /* 虚拟币钱包最大绑定数 */
    public String is_user_virtual_bind_count;
    /* 是否允许添加银行卡 */
    public String is_user_bank_add;
    /* 是否允许添加虚拟币钱包 */
    public String is_user_virtual_add;
    /* 是否允许修改、删除银行卡 */
    public String is_user_bank_modifiable;
}
