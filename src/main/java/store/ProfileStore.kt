package store

/** A repository that holds the stored profiles. */
interface ProfileStore
