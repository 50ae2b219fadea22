/*
 * Contract for a generic entity store: insert one object or a list of a given class, query with
 * one or more greenDAO WhereConditions, and update lists.
 */
package com.dorvevel.risingvideo.base.mvp;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public interface DbOperations {

    /**
     * 向数据库中插入一条数据
     */
    <T> void insert(T entity, Class<T> clazz);

    /**
     * 向数据库中插入多条数据
     */
    <T> void insertList(List<T> entityList, Class<T> clazz);

    /**
     * 查询满足条件的对象列表
     */
    <T> List query(Class<T> clazz, WhereCondition condition, WhereCondition... moreConditions);

    /**
     * 更新数据库中的数据列表
     */
    <T> void updateList(List<T> entityList, Class<T> clazz);

}
