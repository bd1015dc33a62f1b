/*
 * Empty marker interface that CourseService, HomeService and LoginService extend as a common
 * supertype.
 */
package com.lanrolin.business.api.service

interface BaseApiService
