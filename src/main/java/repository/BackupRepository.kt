package repository

/**
 * A repository type with no state and no behaviour.
 */
class BackupRepository
