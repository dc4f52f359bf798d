package com.qiyukf.nimlib.database.core;

/**
 * 数据库监听接口
 */
public interface DatabaseListener {

}
