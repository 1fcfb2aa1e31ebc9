package com.quareren.minshi.BeeFramework.model;

/** Base of the app's cached models. */
public class BaseModel {
}
