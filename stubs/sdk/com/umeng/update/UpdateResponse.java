package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's description of an available update; the app only passes
 * it on, and the stand-in never offers one.
 */
public class UpdateResponse
{
}
