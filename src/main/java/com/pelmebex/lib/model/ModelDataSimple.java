package com.pelmebex.lib.model;

/**
 * 由 Gson 读入的模型数据的基类
 */
public class ModelDataSimple {
}
