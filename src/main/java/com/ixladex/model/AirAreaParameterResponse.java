package com.ixladex.model;

/**
 * Element type AirAreaDashboardResponse declares; nothing in the app reads a member of it.
 */
public class AirAreaParameterResponse {
}
