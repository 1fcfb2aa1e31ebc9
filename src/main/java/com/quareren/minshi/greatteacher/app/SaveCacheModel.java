/*
 * Empty subclass of BaseModel that adds no members of its own.
 */
package com.quareren.minshi.greatteacher.app;

import com.quareren.minshi.BeeFramework.model.BaseModel;

public class SaveCacheModel extends BaseModel {

}
