/*
 * Holds an instructor's profile details for a details view as an immutable data class. Every field
 * has an empty, zero or false default, so an instance can exist before any data arrives and be
 * filled in later through copy.
 */
package com.elsanor.mobifitnessdemo.mvp.viewmodel

/**
 * Equality and copy cover all eighteen properties, including isLoading, so two instances that
 * differ only in the loading flag compare unequal.
 */
data class InstructorDetailsViewModel(val id: String = "",
                                      val photoUrl: String = "",
                                      val title: String = "",
                                      val subtitle: String = "",
                                      val rating: Float = 0f,
                                      val commentsCount: Int = 0,
                                      val description: String = "",
                                      val phone: String = "",
                                      val vkUrl: String = "",
                                      val facebookUrl: String = "",
                                      val instagramUrl: String = "",
                                      val twitterUrl: String = "",
                                      val telegramUrl: String = "",
                                      val odnoklassnikiUrl: String = "",
                                      val canTrainPersonally: Boolean = false,
                                      val canTrainGroups: Boolean = false,
                                      val clubId: String = "",
                                      val isLoading: Boolean = false)
