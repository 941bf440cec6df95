package com.soltator.restmanager.jsonModels;

/** A grape's page. */
public class GrapeDeepdive {
}
