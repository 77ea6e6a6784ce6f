package com.tortera.Base;

/**
 * Base of the Retrofit models in com.tortera.MVC.model: the same TAG and networkManager as the presenters.
 */
public abstract class BaseModel extends BasePresenter {
}
