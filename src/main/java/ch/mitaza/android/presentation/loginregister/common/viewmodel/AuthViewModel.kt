/*
 * An abstract layer that adds no members of its own and hands the login interactor, reference data
 * interactor and Google client straight to AuthViewModelBase.
 */
package ch.mitaza.android.presentation.loginregister.common.viewmodel

import ch.mitaza.android.domain.LoginInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor

import com.google.android.gms.auth.api.signin.GoogleSignInClient

abstract class AuthViewModel(
    loginInteractor: LoginInteractor,
    referenceDataInteractor: ReferenceDataInteractor,
    googleSignInClient: GoogleSignInClient
) : AuthViewModelBase(loginInteractor, referenceDataInteractor, googleSignInClient)
