#!/bin/sh
# Installs MariaDB from Debian's packages where it is missing, starts it on this machine (as root,
# without systemd) and creates the database and user named in src/main/resources/roiserver.properties.
# Usage: scripts/mariadb.sh        (the server keeps running in the background)
set -e
cd "$(dirname "$0")/.."
SETTINGS=src/main/resources/roiserver.properties

setting() {
	sed -n "s/^$1=//p" "$SETTINGS" | tail -1
}
DB_NAME=$(setting roi.db.name)
DB_USER=$(setting roi.db.user)
DB_PASSWORD=$(setting roi.db.password)

if ! command -v mariadbd >/dev/null 2>&1; then
	apt-get update
	DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi

if ! mariadb-admin ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld
	chown mysql:mysql /run/mysqld
	if [ ! -d /var/lib/mysql/mysql ]; then
		mariadb-install-db --user=mysql --datadir=/var/lib/mysql >/dev/null
	fi
	# the tables' names are written in upper case by the code: compare them without case
	mysqld_safe --user=mysql --bind-address=127.0.0.1 --lower-case-table-names=1 >/dev/null 2>&1 &
	tries=0
	until mariadb-admin ping >/dev/null 2>&1; do
		tries=$((tries + 1))
		if [ $tries -gt 60 ]; then
			echo "MariaDB did not answer" >&2
			exit 1
		fi
		sleep 1
	done
fi

mariadb <<SQL
CREATE DATABASE IF NOT EXISTS \`$DB_NAME\` CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASSWORD';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASSWORD';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'localhost';
GRANT ALL PRIVILEGES ON \`$DB_NAME\`.* TO '$DB_USER'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
echo "MariaDB is running; database $DB_NAME, user $DB_USER"
