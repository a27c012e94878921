package billing.consume

/** The iterator's next element. */
fun next(iterator: Iterator<*>): Any? = iterator.next()
