package com.ixladex.model;

/**
 * One entry of m/crowd-sourcings/status; the app parses the list but reads none of its fields.
 */
public class CrowdSourcingStatus {
}
