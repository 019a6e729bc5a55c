// Stand-in for the Radar location SDK (io.radar:sdk; no served version has the types the project's
// io/radar/sdk factory files use): OptionsRepository, one of ApiClient's parts (type only).
package io.radar.sdk.internal.repository;

public class OptionsRepository {
}
