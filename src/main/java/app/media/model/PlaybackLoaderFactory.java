package app.media.model;

import k3.n_2;

/** Creates {@code n_2.a_2} instances, optionally for a given manifest. */
public interface PlaybackLoaderFactory {
  n_2.a_2 createPrimaryLoader();
  /**
   * Unlike createPrimaryLoader, this variant receives the manifest and export job.
   */
  n_2.a_2 createLoader(ManifestData manifestData, ExportJob job);
}
