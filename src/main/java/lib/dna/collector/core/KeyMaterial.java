package lib.dna.collector.core;

/** Receiver of the finished device signature; callers cast it to DeviceDnaCallback to report. */
public interface KeyMaterial {
}
