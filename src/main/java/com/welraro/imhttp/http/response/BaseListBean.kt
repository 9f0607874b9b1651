package com.welraro.imhttp.http.response

/**
 * A page of results. Records defaults to empty, but it can still be passed as null explicitly.
 */
data class BaseListBean<T>(
  /** 当前页码 */
  val current: Int? = 0,
  /** 总页数 */
  val pages: Int? = 0,
  /** 数据列表 */
  val records: List<T>? = emptyList(),
  /** 每页大小 */
  val size: Int? = 0,
  /** 总记录数 */
  val total: Int? = 0
)
