/*
 * Empty abstract class with no members, so it can only serve as a supertype and cannot itself be
 * instantiated.
 */
package ch.mitaza.android.presentation.myaccount.personaldata.viewmodel;

public abstract class Fields {
}
