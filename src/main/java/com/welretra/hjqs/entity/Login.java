package com.welretra.hjqs.entity;

/**
 * The Data of a login reply, as RegActivity receives it (HttpCallbackEntityLogic&lt;Login&gt;).
 */
public class Login {
}
