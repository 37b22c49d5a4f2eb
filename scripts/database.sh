#!/bin/sh
# Builds the ROI database on the local MariaDB: starts the server and creates the database and
# user (scripts/mariadb.sh), then loads the base tables and first data
# (src/main/resources/database/roi.sql) into it while it has no tables yet.
# Usage: scripts/database.sh          (a database that already has tables is left as it is)
#        scripts/database.sh --new    (drops the database first and builds it anew)
set -e
cd "$(dirname "$0")/.."
SETTINGS=src/main/resources/roiserver.properties

setting() {
	sed -n "s/^$1=//p" "$SETTINGS" | tail -1
}
DB_NAME=$(setting roi.db.name)

scripts/mariadb.sh
if [ "$1" = "--new" ]; then
	mariadb -e "DROP DATABASE IF EXISTS \`$DB_NAME\`; CREATE DATABASE \`$DB_NAME\` CHARACTER SET utf8mb4;"
fi
TABLES=$(mariadb -N -e "SELECT COUNT(*) FROM information_schema.TABLES WHERE TABLE_SCHEMA='$DB_NAME'")
if [ "$TABLES" -eq 0 ]; then
	mariadb "$DB_NAME" < src/main/resources/database/roi.sql
	echo "Database $DB_NAME built"
else
	echo "Database $DB_NAME has $TABLES tables already; left as it is"
fi
