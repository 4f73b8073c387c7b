package ch.mitaza.android.networking.models

/**
 * Answer of GET v5/session/mglh: the hash that signs a link for the current session.
 */
class PsHashNM(@JvmField val mglh: String?)
