package com.jalviro.daily.item

// Enum containing the different types of items that could be inserted into the database.
enum class ItemType { TODO, NOTE, COMPLETED_TODO }
